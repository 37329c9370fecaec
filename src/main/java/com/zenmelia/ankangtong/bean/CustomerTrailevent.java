/*
 * Carries a list of CustomerTrailBean objects in a public field of a Serializable holder; the
 * no-argument constructor leaves the list null until it is set.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;
import java.util.List;

public class CustomerTrailevent implements Serializable {
    public List<CustomerTrailBean> beanListView;

    public List<CustomerTrailBean> getBeanListView() {
        return beanListView;
    }

    public void setBeanListView(List<CustomerTrailBean> beanListView) {
        this.beanListView = beanListView;
    }

    public CustomerTrailevent(List<CustomerTrailBean> beanListView) {
        this.beanListView = beanListView;
    }

    public CustomerTrailevent() {

    }
}
