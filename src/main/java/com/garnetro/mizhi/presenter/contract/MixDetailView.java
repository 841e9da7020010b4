package com.garnetro.mizhi.presenter.contract;

/**
 * Events of a mix request that its details page hears.
 */
public interface MixDetailView {

    interface Listener {
        /**
         * The mix's state as the server reports it: its coop status and its title.
         */
        void onMixEvent(String isMix, String info);
    }
}
