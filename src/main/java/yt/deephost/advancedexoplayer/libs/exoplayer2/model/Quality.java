package yt.deephost.advancedexoplayer.libs.exoplayer2.model;

/**
 * One quality that the controls offer: its name, the url to play and the url's MediaTypes name.
 */
public class Quality {
    private final String label;
    private final String url;
    private final String type;

    public Quality(String label, String url, String type) {
        this.label = label;
        this.url = url;
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }
}
