/*
 * Looks up material beans in the business account config by index. DavinciIds reads the Davinci id
 * of the beans at indexes 0 to 5.
 */
package com.tordenor.ad;

import com.cootek.business.base.AccountConfig;
import com.cootek.business.bbase;

public class AdMaterials {

    public static class DavinciIds {
        public static int getDavinciId0() {
            return getMaterial(0).getDavinciId();
        }

        public static int getDavinciId1() {
            return getMaterial(1).getDavinciId();
        }

        public static int getDavinciId2() {
            return getMaterial(2).getDavinciId();
        }

        public static int getDavinciId3() {
            return getMaterial(3).getDavinciId();
        }

        public static int getDavinciId4() {
            return getMaterial(4).getDavinciId();
        }

        public static int getDavinciId5() {
            return getMaterial(5).getDavinciId();
        }
    }

    /**
     * externalId is passed straight to get on the account's others collection, and the entry is
     * cast to MaterialBean. The index is not checked first, and a null result is not handled
     * before getDavinciId is called on it.
     */
    public static AccountConfig.MaterialBean getMaterial(int externalId) {
        return (AccountConfig.MaterialBean) bbase.account().getMaterial().getOthers().get(externalId);
    }

}
