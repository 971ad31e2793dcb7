/*
 * Empty class with no fields or methods, defining only the type.
 */
package com.tordenor.bean.placeholder;

public class Placeholder {
}
