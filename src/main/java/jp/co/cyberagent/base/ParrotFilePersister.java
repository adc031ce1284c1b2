/*
 * Stores and restores the Parrot device and user token as files, and migrates them from older
 * layouts. The device is encrypted JSON, always written to internal storage and also to a shared
 * external directory when that storage is writable and permission is granted. The token is
 * encrypted JSON kept only in internal storage. onCreate must run before any other call, because
 * it supplies the Context and the environment, and in staging the environment adds a stg_ prefix
 * to file names. Migration methods read legacy files and re-save what they parse in the current
 * form; the two old-version methods also delete the file they read.
 */
package jp.co.cyberagent.base;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

import jp.co.cyberagent.base.dto.ParrotDevice;
import jp.co.cyberagent.base.dto.ParrotUserToken;
import jp.co.cyberagent.base.util.BLog;
import jp.co.cyberagent.base.util.JsonUtil;

/**
 * Persists Parrot items (the device and the user token) to files in internal and, for the device, external storage.
 */
class ParrotFilePersister implements ParrotPersister {
    private static final String TAG = "u";
    /**
     * Fixed at construction. It goes in front of the token file names and is appended to the old
     * keychain token base name.
     */
    private final String prefix;
    /**
     * Null until onCreate runs, and every internal read or write goes through it.
     */
    Context context;
    private Base.Environment environment;

    ParrotFilePersister(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public void onCreate(Context context, Base base) {
        this.context = context;
        this.environment = base.getEnvironment();
    }

        /*
            ParrotPersister
        */

    @Override
    public void saveDevice(ParrotDevice device) throws IOException {
        String name = getDeviceFileName();
        String content = Util.encrypt(JsonUtil.toJson(device));
        // The external copy is best-effort: its IOException is only logged. The internal write
        // always runs afterwards, and its failure propagates.
        if (Util.isExternalStorageWritable() && Util.isWriteExternalStoragePermission(context)) {
            try {
                // Store in public place
                writeDeviceFile(name, content);
            } catch (IOException e) {
                BLog.d(TAG, "write external error.");
            }
        }
        Util.writeToInternal(context, name, content);
    }

    @Override
    public void saveDeviceToInternal(ParrotDevice device) throws IOException {
        // migrateDeviceFromOldParrot calls this when an external device file already exists, so
        // that file is left untouched.
        String name = getDeviceFileName();
        String content = Util.encrypt(JsonUtil.toJson(device));
        Util.writeToInternal(context, name, content);
    }


    @Override
    public void saveUserToken(ParrotUserToken token) throws IOException {
        String name = getUserTokenFileName();
        String content = JsonUtil.toJson(token);

        Util.writeToInternal(context, name, Util.encrypt(content));
    }

    @Override
    public ParrotDevice loadExternalDevice() throws IOException {
        String name = getDeviceFileName();
        // Returns null when external storage isn't writable. Otherwise a read failure propagates,
        // and parseDevice turns empty content or bad JSON into null.
        if (Util.isExternalStorageWritable()) {
            // Load from public place
            return parseDevice(readDeviceFile(name));
        }
        return null;
    }

    @Override
    public ParrotDevice loadInternalDevice() throws IOException {
        String name = getDeviceFileName();
        String content = Util.readFromInternal(context, name);
        return parseDevice(content);
    }


    @Override
    public ParrotUserToken loadUserToken() throws IOException {
        // Load from private place
        String name = getUserTokenFileName();
        // Content is decrypted before the emptiness check, and JSON that fails to parse is logged
        // and returned as null instead of thrown.
        String content = Util.decrypt(Util.readFromInternal(context, name));

        if (TextUtils.isEmpty(content)) {
            return null;
        }

        try {
            return JsonUtil.toObject(content, ParrotUserToken.class);
        } catch (IOException e) {
            BLog.w(TAG, e);
            return null;
        }
    }

    /*
        Legacy support
    */
    @Override
    public ParrotUserToken migrateTokenFromOldVersion() throws IOException {
        // For example, prefix "app" in staging gives "stg_app_user_token.json", resolved inside
        // the app's private files directory.
        String oldName = prefixWithId("user_token.json");
        oldName = applyEnvPrefix(oldName);

        File oldFile = context.getFileStreamPath(oldName);

        // NOTE: old file may not exist
        if (!oldFile.exists()) {
            return null;
        }

        ParrotUserToken token = Util.readFromInternal(context, oldName, ParrotUserToken.class);

        if (token != null) {
            saveUserToken(token);
        }
        // Deleted even when the read gave null, so a legacy file that can't be parsed is dropped;
        // only an IOException from the read leaves it in place.
        oldFile.delete();

        return token;
    }

    @Override
    public ParrotDevice migrateDeviceFromOldVersion() throws IOException {
        // The old device file sat in the external device directory when storage is writable, and
        // otherwise in the private files directory.
        String oldDir = (Util.isExternalStorageWritable() ? getDeviceDirectory() : context.getFilesDir().getAbsolutePath());
        String oldName = "device.json";
        oldName = applyEnvPrefix(oldName);

        File file = new File(oldDir, oldName);

        if (!file.exists()) {
            return null;
        }

        ParrotDevice device = Util.readFromFile(file, ParrotDevice.class);

        if (device != null) {
            // Re-saved encrypted under the current name before the old plain file is removed.
            saveDevice(device);
        }
        file.delete();

        return device;
    }

    /*
        Support for data stored by the old Parrot library
    */

    @Override
    public ParrotUserToken migrateTokenFromOldParrot(ParrotDevice device) throws IOException {
        // The device id is an input to decrypting the old token, so without a device nothing can
        // be read.
        if (device == null) {
            return null;
        }

        // For example, prefix "app" looks for user_tokenapp.dat, or for a staging suffix such as
        // user_tokenappstg.dat in staging.
        File keychainFile = findKeychainFile("user_token" + prefix);

        if (keychainFile == null) {
            return null;
        }

        ParrotUserToken token = null;

        byte[] data = Util.readRawFromFile(keychainFile);

        if (data != null) {
            try {
                String tokenString = CipherUtil.decryptBytes(CipherUtil.getAlgorithm(), device.id, data);

                token = new ParrotUserToken();
                token.token = tokenString;

                saveUserToken(token);
            } catch (CipherUtil.CipherException e) {
                BLog.w(TAG, e);
            }
        }

        return token;
    }

    @Override
    public ParrotDevice migrateDeviceFromOldParrot() throws IOException {
        // Both the id and the token keychain files are needed; if either is missing, the method
        // returns null.
        File idFile = findKeychainFile("device_id");
        if (idFile == null) {
            return null;
        }

        File tokenFile = findKeychainFile("device_token");
        if (tokenFile == null) {
            return null;
        }

        String id = Util.readFromFile(idFile);
        byte[] tokenData = Util.readRawFromFile(tokenFile);

        ParrotDevice device = null;

        if (id != null && tokenData != null) {
            String token = null;

            try {
                // The stored token bytes are decrypted with the device id read from the companion
                // file.
                token = CipherUtil.decryptBytes(CipherUtil.getAlgorithm(), id, tokenData);
            } catch (CipherUtil.CipherException e) {
                BLog.w(TAG, e);
            }

            if (token != null) {
                device = new ParrotDevice();
                device.id = id;
                device.token = token;

                ParrotDevice original = null;

                // A failed external read counts as no external device.
                try {
                    original = loadExternalDevice();
                } catch (IOException e) {
                    // ignore
                }

                // An existing external device is kept, and only the internal copy is replaced.
                // With no external device, the migrated one is written to both places.
                if (original == null) {
                    saveDevice(device);
                } else {
                    saveDeviceToInternal(device);
                }
            }
        }

        return device;
    }

    /**
     * Looks in the shared external keychain directory first and falls back to the private app_root
     * keychain directory; the first match wins.
     */
    private File findKeychainFile(String baseName) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/AmebaNativeCore/keychain/";
        File matching = findMatchingFile(path, baseName);
        if (matching != null) {
            return matching;
        }

        path = context.getFilesDir().getAbsolutePath() + "/app_root/keychain/";
        matching = findMatchingFile(path, baseName);
        if (matching != null) {
            return matching;
        }

        return null;
    }

    private File findMatchingFile(String path, final String baseName) {
        // listFiles returns null when the directory doesn't exist, which the check below treats as
        // no match. When several names match, File.listFiles guarantees no order, so the one taken
        // is not fixed.
        File[] matching = new File(path).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                // Staging accepts baseName followed by dev, develop, stg or staging and then .dat;
                // every other environment accepts only baseName.dat.
                if (Base.Environment.STAGING == environment) {
                    return filename.matches(baseName + "(dev|develop|stg|staging)\\.dat");
                } else {
                    return filename.equals(baseName + ".dat");
                }
            }
        });

        if (matching != null && matching.length > 0) {
            return matching[0];
        }

        return null;
    }

    /**
     * Copies previously saved Parrot data (the device) from external storage into private storage.
     * <p/>
     * User tokens are always stored in private storage, however the device can also be stored on external storage.
     *
     * @return true upon success, false when no Parrot data is found in external storage.
     */
    @Override
    public boolean copyFromExternalToInternal() throws IOException {
        String deviceName = getDeviceFileName();

        if (Util.isExternalStorageWritable()) {
            // The content is copied as read, still encrypted, so loadInternalDevice decrypts it
            // the same way as a device saved internally.
            String content = readDeviceFile(deviceName);

            if (!TextUtils.isEmpty(content)) {
                Util.writeToInternal(context, deviceName, content);
                return true;
            }
        }

        return false;
    }

    /*
        Private methods
    */

    private static String getDeviceDirectory() {
        // A fixed path under shared external storage, the same for whichever app runs this code.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/jp.co.cyberagent.base/files/.parrot/";
    }

    /**
     * Returns false without writing when the directory can't be made; saveDevice ignores this
     * boolean.
     */
    private static boolean writeDeviceFile(String name, String content) throws IOException {
        String dir = getDeviceDirectory();
        File file = new File(dir, name);
        // dirの作成
        if (Util.makeDirectory(dir)) {
            return Util.writeToFile(file, content);
        } else {
            // ディレクトリ作成失敗時
            return false;
        }

    }

    private static String readDeviceFile(String name) throws IOException {
        String dir = getDeviceDirectory();
        File file = new File(dir, name);

        return Util.readFromFile(file);
    }

    private String getDeviceFileName() {
        // Gives "di" in production and "stg_di" in staging, the same name for internal and
        // external copies.
        return applyEnvPrefix("di");
    }

    private String getUserTokenFileName() {
        // For example, prefix "app" gives "app_ut", or "stg_app_ut" in staging.
        return applyEnvPrefix(prefixWithId("ut"));
    }

    private String applyEnvPrefix(String base) {
        StringBuilder nameBuilder = new StringBuilder();

        // Staging and production data therefore sit side by side in separate files.
        if (Base.Environment.STAGING == this.environment) {
            nameBuilder.append("stg_");
        }

        nameBuilder.append(base);

        return nameBuilder.toString();
    }

    private String prefixWithId(String base) {
        return new StringBuilder(prefix).append("_").append(base).toString();
    }

    private ParrotDevice parseDevice(String content) {
        // Decrypts first, then returns null for empty content or for JSON that fails to parse,
        // logging the parse error.
        content = Util.decrypt(content);

        ParrotDevice device = null;

        if (!TextUtils.isEmpty(content)) {
            try {
                device = JsonUtil.toObject(content, ParrotDevice.class);
            } catch (IOException e) {
                BLog.w(TAG, e);
                // Bad JSON, ignore
            }
        }
        return device;
    }
}
