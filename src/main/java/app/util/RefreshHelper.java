package app.util;

import org.greenrobot.eventbus.EventBus;

public class RefreshHelper {

    /**
     * The keys of the EventMessages the H5 pages and the voice page listen for, and the poster
     * that sends them.
     */
    public static class SuperEventKeys {

        private static SuperEventKeys instance;

        public static synchronized SuperEventKeys getInstance() {
            if (instance == null) {
                instance = new SuperEventKeys();
            }
            return instance;
        }

        public static String coralSuccessKey() {
            return "coral_success";
        }

        public static String routineWithdrawKey() {
            return "routine_withdraw";
        }

        public static String taskStatusKey() {
            return "task_status";
        }

        public static String refreshKey() {
            return "refresh";
        }

        public static String reloadKey() {
            return "reload";
        }

        public static String updateKey() {
            return "update";
        }

        /** Asks the listening pages to refresh; data travels with the message. */
        public void post(Object data) {
            EventBus.getDefault().post(new EventMessage(refreshKey(), data));
        }
    }
}
