package com.velvarix.leduobao.bean;

/**
 * One run of the super-double (神秘礼包) flow as the popups show it: where it was entered from,
 * the gold and multiple of the reward, the task progress, and the red/coin texts. Stored in UserPrefs as JSON.
 * state is a SuperDoubleManger.EnterState; it is kept as its enum class and name, so this bean does not
 * depend on the manager and a JSON round trip gives the same value back.
 */
public class SuperDoubleBean {
    private String state;
    private String state_class;
    private String goldBeans;
    private int multiple;
    private int task_total;
    private int task_count;
    private String customerServiceUrl;
    private String red;
    private String coin;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Enum<?> getState() {
        if (state == null || state_class == null) {
            return null;
        }
        try {
            return Enum.valueOf((Class) Class.forName(state_class), state);
        } catch (ClassNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }

    public void setState(Enum<?> state) {
        this.state = state == null ? null : state.name();
        this.state_class = state == null ? null : state.getDeclaringClass().getName();
    }

    public String getGoldBeans() {
        return goldBeans;
    }

    public void setGoldBeans(String goldBeans) {
        this.goldBeans = goldBeans;
    }

    public int getMultiple() {
        return multiple;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public int getTask_total() {
        return task_total;
    }

    public void setTask_total(int task_total) {
        this.task_total = task_total;
    }

    public int getTask_count() {
        return task_count;
    }

    public void setTask_count(int task_count) {
        this.task_count = task_count;
    }

    public String getCustomerServiceUrl() {
        return customerServiceUrl;
    }

    public void setCustomerServiceUrl(String customerServiceUrl) {
        this.customerServiceUrl = customerServiceUrl;
    }

    public String getRed() {
        return red;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }
}
