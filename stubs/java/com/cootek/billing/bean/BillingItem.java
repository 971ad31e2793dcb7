// Stands in for the cootek billing SDK's BillingItem: an item for sale.
package com.cootek.billing.bean;

public class BillingItem {
}
