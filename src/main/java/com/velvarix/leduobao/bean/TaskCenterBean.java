package com.velvarix.leduobao.bean;

import java.util.List;

/**
 * The task centre: the promoted (super) task on top and the task list.
 */
public class TaskCenterBean {
    private List<SuperInfo> promote;
    private List<TaskCenterInfo> task;

    public List<SuperInfo> getPromote() {
        return promote;
    }

    public List<TaskCenterInfo> getTask() {
        return task;
    }

    public static class SuperInfo extends TaskCenterInfo {
    }
}
