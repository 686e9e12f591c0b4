// Stand-in for the reactive billing wrapper's connectable type (com.gen.rxbilling), which is not served.
// Something that opens a connection when subscribed and closes it when disposed.
package com.gen.rxbilling.lifecycle;

import io.reactivex.Flowable;

public interface Connectable<T> {

    Flowable<T> connect();
}
