package ads.banner;

import b.b.k.j_2;

public class TimedActivity extends j_2 {

    /**
     * The field is public so the subclasses can read it directly.
     */
    public long lastUpdateTime;
}
