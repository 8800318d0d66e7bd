// Stand-in for the njord credit SDK's task entry (org.njord.credit.entity.CreditTaskModel).
// getTaskList gives the task list the SDK cached from its last load; nobody is signed in here, so
// no list was ever loaded and there is none.
package org.njord.credit.entity;

import android.content.Context;

import java.util.List;

public class CreditTaskModel {
    public int taskId;
    public int completeState;
    public int credit;

    public static List<CreditTaskModel> getTaskList(Context context) {
        return null;
    }
}
