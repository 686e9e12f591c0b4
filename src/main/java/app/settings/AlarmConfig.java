/*
 * Plain holder of three public strings, set together by the full constructor or left null by the
 * empty one.
 */
package app.settings;

public class AlarmConfig {

    public String text1;
    public String text2;
    public String text3;

    public AlarmConfig(String text1, String text2, String text3) {
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
    }

    public AlarmConfig() {
    }
}
