/*
 * Generic click callback; UsersRecyclerAdapter passes null for its new-user row.
 */
package com.torlanix.momitshd.handlers;

public interface ClickDataHandler<DATA> {

    void onClick(DATA data);
}
