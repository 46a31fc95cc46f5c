package com.ralbetix.callstatistic.view;

import android.support.annotation.NonNull;

import io.reactivex.Completable;

/**
 * Allows to request permissions specific for call log processing.
 */
public interface PermissionsRequestHost {
    /**
     * Retrieves completable which permits access to call log statistics once
     * the required permissions are granted.
     * @return completable tied to the required permissions being granted.
     */
    @NonNull
    Completable requiredPermissionsGrantedCompletable();
}
