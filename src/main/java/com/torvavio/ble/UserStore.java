/*
 * Stores each QNUser as its own file in the app's user directory. The file name is the user id
 * passed through EncryptUtils.encrypt, followed by ".qnu". saveUser, loadUser and deleteUser all
 * build the path through getFilePath, while loadUsers scans the directory for every ".qnu" file
 * and parses each one.
 */
package com.torvavio.ble;

import android.content.Context;

import com.torvavio.ble.utils.EncryptUtils;
import com.torvavio.ble.utils.FileUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class UserStore {

    Context context;

    public UserStore(Context ctx) {
        this.context = ctx;
    }

    List<QNUser> loadUsers() {
        File dir = new File(FileUtils.getUserDir(this.context));
        File[] files = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.getAbsolutePath().endsWith(".qnu");
            }
        });
        List<QNUser> userList = new ArrayList<QNUser>();
        // listFiles returns null when the directory is missing or unreadable, and in that case an
        // empty list is returned.
        if (files != null) {
            for (File file : files) {
                String fileStr = FileUtils.readFile(file);
                // Files for which QNUser.parse returns null are skipped, so one bad file does not
                // stop the rest from loading.
                if (QNUser.parse(fileStr) != null) {
                    userList.add(QNUser.parse(fileStr));
                }
            }
        }
        return userList;
    }

    public void saveUser(QNUser user) {
        String filePath = this.getFilePath(user.id);
        FileUtils.writeFile(user.serialize(), filePath);
    }

    public void deleteUser(String qnuid) {
        String filePath = this.getFilePath(qnuid);
        if (filePath != null) {
            File file = new File(filePath);
            // Deleting a user who has no file does nothing.
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public QNUser loadUser(String qnuid) {
        final String filePath = this.getFilePath(qnuid);
        return QNUser.parse(FileUtils.readFileAtPath(filePath));
    }

    String getFilePath(String qnuid) {
        // No separator is inserted between the directory and the name, so the string from
        // getUserDir must already end with one for the file to land inside that directory.
        return FileUtils.getUserDir(this.context) + EncryptUtils.encrypt(qnuid) + ".qnu";
    }
}
