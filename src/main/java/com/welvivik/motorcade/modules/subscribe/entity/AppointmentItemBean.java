/*
 * Appointment items from the server, each with id, name and a checked flag. checked is the only
 * field with a setter, so selection can change after loading.
 */
package com.welvivik.motorcade.modules.subscribe.entity;

import java.util.List;

public class AppointmentItemBean {
    private List<ItemBean> list;

    public List<ItemBean> getList() {
        return list;
    }

    public static class ItemBean {
        private String id;
        private String itemName;
        /**
         * False unless the response or setChecked sets it.
         */
        private boolean checked;

        public String getId() {
            return id;
        }

        public String getItemName() {
            return itemName;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
