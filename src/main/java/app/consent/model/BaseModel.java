package app.consent.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A model whose values are also kept by name in data.
 */
public abstract class BaseModel {
    public final Map<String, Object> data = new HashMap<>();

    public abstract static class Builder {
        public BaseModel instance;

        /**
         * Makes sure there is an instance to write to.
         */
        public void prepareWrite() {
            if (instance == null) {
                instance = newInstance();
            }
        }

        public abstract BaseModel newInstance();
    }
}
