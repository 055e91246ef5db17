/*
 * Keeps the file server domain in a private SharedPreferences file, reached through one lazily
 * created instance. Until a domain has been saved, reads fall back to the instance model's file
 * server URL.
 */
package com.caltevan.fileServer.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.caltevan.akario.model.InstanceModel;

public class FileServerPreferences {
    private static FileServerPreferences instance;

    private static final String FILE_SERVER_DOMAIN = "FILE_SERVER_DOMAIN";

    protected SharedPreferences sharedPreferences;

    /**
     * The first caller's context opens the preferences. Later calls return that same object and
     * ignore the context they pass.
     */
    public static FileServerPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new FileServerPreferences(context);
        }
        return instance;
    }

    protected FileServerPreferences(Context context) {
        // The file is named after the runtime class, so a subclass built through this protected
        // constructor reads and writes its own separate file.
        sharedPreferences = context.getSharedPreferences(getClass().getSimpleName(),
                Context.MODE_PRIVATE);
    }

    public void saveFileServerDomain(String filServerDomain){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(FILE_SERVER_DOMAIN,filServerDomain);
        // apply() writes to disk in the background, but getFileServerDomain sees the new value at
        // once.
        editor.apply();
    }

    public String getFileServerDomain(){
        return sharedPreferences.getString(FILE_SERVER_DOMAIN, InstanceModel.getFileServerUrl());
    }
}
