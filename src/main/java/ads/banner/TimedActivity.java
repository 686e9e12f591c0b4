/*
 * AppCompatActivity base that adds one public timestamp field, lastUpdateTime.
 */
package ads.banner;

import androidx.appcompat.app.AppCompatActivity;

public class TimedActivity extends AppCompatActivity {

    public long lastUpdateTime;
}
