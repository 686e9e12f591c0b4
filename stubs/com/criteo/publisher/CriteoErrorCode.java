// Stand-in for the Criteo publisher SDK's error code type (com.criteo.publisher.CriteoErrorCode),
// which is not served. The app only names the type.
package com.criteo.publisher;

public enum CriteoErrorCode {
}
