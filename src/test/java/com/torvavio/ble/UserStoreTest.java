/*
 * Checks that UserStore saves each QNUser to its own file in the app's user directory, loads one
 * by id, lists them all and deletes one.
 */
package com.torvavio.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torvavio.ble.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Users kept in the app's files, one each.
 */
@RunWith(RobolectricTestRunner.class)
public class UserStoreTest {

    @Test
    public void usersAreSavedLoadedListedAndDeleted() {
        UserStore store = new UserStore(RuntimeEnvironment.getApplication());
        store.saveUser(new QNUser("u-1"));
        store.saveUser(new QNUser("u-2"));
        // A file that holds no user is passed over.
        FileUtils.writeFile("{}", FileUtils.getUserDir(RuntimeEnvironment.getApplication()) + "broken.qnu");

        assertEquals("u-1", store.loadUser("u-1").id);
        assertEquals(2, store.loadUsers().size());

        store.deleteUser("u-1");
        assertNull(store.loadUser("u-1"));
        assertEquals("u-2", store.loadUsers().get(0).id);
        // Deleting u-1 removed only its file. u-2's file and broken.qnu remain, so the directory
        // still lists two.
        assertEquals(2, new File(FileUtils.getUserDir(RuntimeEnvironment.getApplication())).list().length);
    }
}
