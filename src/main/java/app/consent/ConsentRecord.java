/*
 * Models one consent record with three integer id lists plus a name, policy URL and status. Its
 * builder writes each value into the BaseModel data map and, for name, status and policyUrl, also
 * into the typed field. parseIntList converts a JSON array of numbers into a list of Integer.
 */
package app.consent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import app.consent.model.BaseModel;

public final class ConsentRecord extends BaseModel {
    public List<Integer> purposeIds;
    public List<Integer> featureIds;
    public List<Integer> legitimateInterestIds;
    public String name;
    public String policyUrl;
    public String status;

    public ConsentRecord(byte unused) {
    }

    public ConsentRecord() {
    }

    /**
     * An entry that cannot be read as an int is logged and skipped, so the list can be shorter
     * than the array; an empty array gives an empty list.
     */
    public static List<Integer> parseIntList(JSONArray jsonArray) {
        ArrayList<Integer> list = new ArrayList<>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                list.add(Integer.valueOf(jsonArray.getInt(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public static final class ConsentRecordBuilder extends BaseModel.Builder {
        public ConsentRecordBuilder(Integer apdId, String name, String status, String policyUrl, byte unused) {
            // Without an explicit id one is derived from the status
            apdId = apdId == null ? Integer.valueOf(-status.hashCode()) : apdId;
            prepareWrite();
            this.instance.data.put("apdId", apdId);
            prepareWrite();
            this.instance.data.put("name", name);
            ((ConsentRecord) this.instance).name = name;
            prepareWrite();
            this.instance.data.put("status", status);
            ((ConsentRecord) this.instance).status = status;
            prepareWrite();
            this.instance.data.put("policyUrl", policyUrl);
            ((ConsentRecord) this.instance).policyUrl = policyUrl;
        }

        @Override
        public final BaseModel newInstance() {
            // Gives the builder a fresh ConsentRecord through the byte constructor.
            return new ConsentRecord((byte) 0);
        }
    }
}
