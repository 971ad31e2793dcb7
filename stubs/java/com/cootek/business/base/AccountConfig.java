// Stands in for the cootek business SDK's AccountConfig: the account's material (ad placement)
// config, fixed here: six "others" placements with ids 101..106 and the exit placement 107.
package com.cootek.business.base;

import java.util.ArrayList;
import java.util.List;

public class AccountConfig {
    private final Materials material = new Materials();

    public Materials getMaterial() {
        return material;
    }

    public static class Materials {
        private final List<MaterialBean> others = new ArrayList<>();
        private final MaterialBean exit = new MaterialBean(107);

        Materials() {
            for (int id = 101; id <= 106; id++) {
                others.add(new MaterialBean(id));
            }
        }

        public List getOthers() {
            return others;
        }

        public MaterialBean getExit() {
            return exit;
        }
    }

    public static class MaterialBean {
        private final int davinciId;

        MaterialBean(int davinciId) {
            this.davinciId = davinciId;
        }

        public int getDavinciId() {
            return davinciId;
        }
    }
}
