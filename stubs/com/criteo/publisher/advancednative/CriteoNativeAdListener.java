// Stand-in for the Criteo publisher SDK's native ad listener
// (com.criteo.publisher.advancednative.CriteoNativeAdListener), which is not served. The app only names the type.
package com.criteo.publisher.advancednative;

public interface CriteoNativeAdListener {
}
