/*
 * Builds the top bar of the player UI from a Config: a horizontal toolbar that holds a back button
 * and a centred single-line scrolling title, all sized through design_size.getPixels. The Config
 * constructor does all the work, top to bottom: it sets the bar's own visibility and layout,
 * creates the toolbar, adds the button and then a weighted title container holding the TextView,
 * and attaches the toolbar last. Every view gets a string tag, so other code can find it with
 * findViewWithTag.
 */
package yt.deephost.advancedexoplayer.libs.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.Gravity;

import yt.deephost.advancedexoplayer.libs.BackButtonListener;
import yt.deephost.advancedexoplayer.libs.data.Config;

public class top_layout extends FrameLayout {

    /**
     * The inflation constructor only calls the superclass, so a bar made this way has no children,
     * tag or layout params.
     */
    public top_layout(Context context, AttributeSet attributeSet){
        super(context ,attributeSet);
    }

    public top_layout(Config config) {
        super(config.getContext());
        Context context = config.getContext();
        design_size designSize = new design_size(context);
        HighlightSelector selector = new HighlightSelector(context);

        setTag("top_layout");
        if (config.isTopLayoutVisible()) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        // RelativeLayout params assume a RelativeLayout parent; ALIGN_PARENT_TOP pins the bar to
        // the top, width wraps its content and height is the configured title height run through
        // getPixels.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, designSize.getPixels(config.getTitleHeight()));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        setLayoutParams(layoutParams);
        //toolbar_layout
        LinearLayout toolbar_layout = new LinearLayout(context);
        toolbar_layout.setTag("toolbar_layout");
        toolbar_layout.setLayoutParams(new LinearLayout.LayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)));
        toolbar_layout.setOrientation(LinearLayout.HORIZONTAL);
        toolbar_layout.setGravity(Gravity.CENTER);

        //btnBackIcon
        ImageButton btnBackIcon = new ImageButton(context);
        btnBackIcon.setTag("btnBackIcon");
        btnBackIcon.setFocusable(true);
        // A null background drops the platform button frame so only the bitmap shows, unless the
        // highlight option below gives the button a selector.
        btnBackIcon.setBackground(null);
        btnBackIcon.setAdjustViewBounds(true);
        btnBackIcon.setLayoutParams(new LinearLayout.LayoutParams(designSize.getPixels(config.getBackIconSize()), designSize.getPixels(config.getBackIconSize())));
        btnBackIcon.setImageBitmap(config.getLiveTest().extensionPath("arrow_back.png"));
        if(config.isHighlightSelector()){
            selector.setSelectorDrawable(btnBackIcon);
        }
        btnBackIcon.setOnClickListener(new BackButtonListener(config));
        toolbar_layout.addView(btnBackIcon);

        //title_layout
        LinearLayout title_layout = new LinearLayout(context);
        title_layout.setTag("title_layout");
        // Zero width with weight 1.0 makes the title container take all the toolbar width the back
        // button leaves, less the 10-unit margins on each side.
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(designSize.getPixels(0), LayoutParams.WRAP_CONTENT, 1.0f);
        titleLayoutParams.leftMargin = designSize.getPixels(10);
        titleLayoutParams.rightMargin = designSize.getPixels(10);
        titleLayoutParams.gravity = Gravity.CENTER;
        title_layout.setLayoutParams(titleLayoutParams);
        title_layout.setGravity(Gravity.CENTER);
        toolbar_layout.addView(title_layout);

        //title
        TextView title = new TextView(context);
        title.setTag("title");
        title.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        title.setMaxLines(1);
        title.setText(config.getTitle());
        title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        title.setTextColor(config.getTitleColor());
        title.setTextSize(config.getTitleSize());
        title.setSingleLine();
        title.setFocusable(true);
        // A marquee only scrolls on a single-line TextView that is selected or focused, which is
        // why setSelected(true) is called; a repeat limit of -1 scrolls forever.
        title.setMarqueeRepeatLimit(-1);
        title.setSelected(true);
        title.setGravity(Gravity.CENTER);
        // Hiding the title with GONE keeps title_layout and its weighted space, so the back button
        // stays at the left edge.
        if (config.isTitleVisible()) {
            title.setVisibility(VISIBLE);
        } else {
            title.setVisibility(GONE);
        }
        title_layout.addView(title);
        addView(toolbar_layout);
    }

}
