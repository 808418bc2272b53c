/*
 * Pairs one of four actions with an Installation. Both are fixed at construction and read back
 * through getters, and nothing checks either for null.
 */
package com.torlanix.momitshd.busevents;

import com.torrito.dekaservice.pojo.Installation;

public class HouseEvent{

    public enum ACTION{
        GET,
        REFRESH_DATA,
        DELETE,
        NEW
    }

    private ACTION action;
    private Installation installation;

    public HouseEvent(ACTION action, Installation installation) {
        this.action = action;
        this.installation = installation;
    }

    public ACTION getAction(){
        return this.action;
    }

    public Installation getInstallation() {
        return installation;
    }
}
