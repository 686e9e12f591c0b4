package app.settings;

/**
 * Plain holder of three strings; the no-argument constructor leaves all three null.
 */
public class AlarmConfig {

    public String name;
    public String uri;
    public String source;

    public AlarmConfig(String name, String uri, String source) {
        this.name = name;
        this.uri = uri;
        this.source = source;
    }

    public AlarmConfig() {
    }
}
