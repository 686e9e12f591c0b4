// Stand-in for the reactive billing wrapper's connection transformer (com.gen.rxbilling), which is not
// served. The stand-in's connection neither drops nor needs repeating, so it passes it on as it is.
package com.gen.rxbilling.connection;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;

import org.reactivestreams.Publisher;

public class RepeatConnectionTransformer<T> implements FlowableTransformer<T, T> {

    @Override
    public Publisher<T> apply(Flowable<T> upstream) {
        return upstream;
    }
}
