package com.tordenor.ad;

import com.cootek.business.base.AccountConfig;
import com.cootek.business.bbase;

public class AdMaterials {

    public static class DavinciIds {
        public static int getDavinciId0() {
            AccountConfig.MaterialBean davinciSlot = getMaterial(0);
            return davinciSlot.getDavinciId();
        }

        public static int getDavinciId1() {
            AccountConfig.MaterialBean davinciSlot = getMaterial(1);
            return davinciSlot.getDavinciId();
        }

        public static int getDavinciId2() {
            AccountConfig.MaterialBean davinciSlot = getMaterial(2);
            return davinciSlot.getDavinciId();
        }

        public static int getDavinciId3() {
            AccountConfig.MaterialBean davinciSlot = getMaterial(3);
            return davinciSlot.getDavinciId();
        }

        public static int getDavinciId4() {
            AccountConfig.MaterialBean davinciSlot = getMaterial(4);
            return davinciSlot.getDavinciId();
        }

        public static int getDavinciId5() {
            AccountConfig.MaterialBean davinciSlot = getMaterial(5);
            return davinciSlot.getDavinciId();
        }
    }

    public static AccountConfig.MaterialBean getMaterial(int externalId) {
        AccountConfig account = bbase.account();
        AccountConfig.MaterialBean ret = (AccountConfig.MaterialBean) account.getMaterial().getOthers().get(externalId);
        return ret;
    }

}
