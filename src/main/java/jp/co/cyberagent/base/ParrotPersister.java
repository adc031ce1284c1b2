/*
 * Declares the storage contract: a device can be saved to and loaded from an external and an
 * internal place, the user token is saved and loaded on its own, and the migrate methods return a
 * token or device found in older storage. Every method except onCreate may throw IOException.
 */
package jp.co.cyberagent.base;

import android.content.Context;

import java.io.IOException;

import jp.co.cyberagent.base.dto.ParrotDevice;
import jp.co.cyberagent.base.dto.ParrotUserToken;

/**
 * Where ParrotBase keeps the device and the user token, and finds those of older versions.
 */
interface ParrotPersister {
    void onCreate(Context context, Base base);

    void saveDevice(ParrotDevice device) throws IOException;

    void saveDeviceToInternal(ParrotDevice device) throws IOException;

    void saveUserToken(ParrotUserToken token) throws IOException;

    ParrotDevice loadExternalDevice() throws IOException;

    ParrotDevice loadInternalDevice() throws IOException;

    ParrotUserToken loadUserToken() throws IOException;

    ParrotUserToken migrateTokenFromOldVersion() throws IOException;

    ParrotDevice migrateDeviceFromOldVersion() throws IOException;

    ParrotUserToken migrateTokenFromOldParrot(ParrotDevice device) throws IOException;

    ParrotDevice migrateDeviceFromOldParrot() throws IOException;

    boolean copyFromExternalToInternal() throws IOException;
}
