/*
 * Holds the data for one home page: slide and withdraw lists, a single notice and a task list,
 * each set and read through a plain getter/setter pair.
 */
package com.example.zibo.task.models;

import java.util.List;

public class HomePageInfoVo {
    /**
     * 轮播图
     */
    private List<SlideVo> slide;
    /**
     * 提现
     */
    private List<WithdrawVo> withdraw;

    /**
     * 公告
     */
    private NoticeVo notice;
    /**
     * 任务
     */
    private List<TaskVo> task;

    /**
     * Each accessor stores or returns the list reference as given, with no copy and no null check.
     */
    public List<SlideVo> getSlides() {
        return slide;
    }

    public void setSlides(List<SlideVo> slides) {
        this.slide = slides;
    }

    public List<WithdrawVo> getWithdraws() {
        return withdraw;
    }

    public void setWithdraws(List<WithdrawVo> withdraws) {
        this.withdraw = withdraws;
    }

    public NoticeVo getNotice() {
        return notice;
    }

    public void setNotice(NoticeVo notice) {
        this.notice = notice;
    }

    public List<TaskVo> getTasks() {
        return task;
    }

    public void setTasks(List<TaskVo> tasks) {
        this.task = tasks;
    }

}
