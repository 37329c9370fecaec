/*
 * Shows a tagged Fragment in a container in one transaction. It hides or removes the container's
 * other fragments, then creates or reveals the target.
 */
package com.zenmelia.ankangtong.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * 切换容器中显示的 Fragment。
 */
public class FragmentOperateUtil {

    /**
     * 在 containerId 中显示 tag 对应的 Fragment，没有则用 cls 新建（args 作为参数）并以 tag 加入。
     * keepOthers 为 true 时容器中的其它 Fragment 只隐藏、保留状态（之后仍能按 tag 找到），否则移除。
     */
    public static Fragment replaceFragment(FragmentManager fragmentManager, Class<? extends Fragment> cls,
                                           int containerId, String tag, Bundle args, boolean keepOthers) {
        // Looked up first so the loop below can exclude the target from hiding or removal.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment other : fragmentManager.getFragments()) {
            // Only fragments in this container are affected; fragments in other containers are
            // left alone.
            if (other != fragment && other.getId() == containerId) {
                if (keepOthers) {
                    transaction.hide(other);
                } else {
                    transaction.remove(other);
                }
            }
        }
        if (fragment == null) {
            try {
                // Needs a public no-argument constructor; any failure is rethrown unchecked.
                fragment = cls.newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            if (args != null) {
                // Arguments apply only to a new fragment; an existing one keeps the arguments it
                // already had.
                fragment.setArguments(args);
            }
            transaction.add(containerId, fragment, tag);
        } else {
            transaction.show(fragment);
        }
        // Allowed even after state is saved, but the change can then be lost if the activity is
        // restored.
        transaction.commitAllowingStateLoss();
        return fragment;
    }
}
