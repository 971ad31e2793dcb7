// Stands in for the cootek business SDK's ServerLocatorAssist: what ServerLocator.initialize takes.
package com.cootek.business.config;

public class ServerLocatorAssist {
}
