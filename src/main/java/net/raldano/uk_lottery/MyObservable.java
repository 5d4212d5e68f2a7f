/*
 * Holds the last Liveuklottery record passed in and notifies registered observers on every set,
 * without an argument, so observers read it back through the getter.
 */
package net.raldano.uk_lottery;

import com.amplifyframework.datastore.generated.model.Liveuklottery;

import java.util.Observable;

public class MyObservable extends Observable {
    private Liveuklottery liveuklottery;

    public Liveuklottery getLiveuklottery() {
        return liveuklottery;
    }

    public void setLiveuklottery(Liveuklottery liveuklottery) {
        this.liveuklottery = liveuklottery;
        setChanged();
        notifyObservers();
    }
}
