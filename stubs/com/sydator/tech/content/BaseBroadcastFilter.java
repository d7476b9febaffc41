package com.sydator.tech.content;

import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * Stand-in for the host framework's broadcast callback.
 */
public abstract class BaseBroadcastFilter {
    /**
     * @return whether the broadcast was handled
     */
    public abstract boolean onReceiver(@NonNull Bundle bundle);
}
