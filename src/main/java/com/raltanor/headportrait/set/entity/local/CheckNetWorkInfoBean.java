package com.raltanor.headportrait.set.entity.local;

/**
 * One row of the network check: the service's name and whether it answered in time.
 */
public class CheckNetWorkInfoBean {
    private String name;
    private boolean state;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
