/*
 * A BaseItem that adds no fields, for items that need only name, code and icon.
 */
package com.weltelix.kangzhiskindoctor.model;

public final class SimpleItem extends BaseItem {
}
