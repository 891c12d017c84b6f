/*
 * Copies two entries out of a result map once, at construction; a null map or a missing key leaves
 * the matching field null.
 */
package bt.xh.com.btdownloadcloud.model;

import java.util.Map;

/**
 * The result map of a payment client: "resultStatus" ("9000" is paid) and "result".
 */
public class PayResult {
    public String resultStatus;
    public String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // Only these two keys are read; every other entry of the map is ignored.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
