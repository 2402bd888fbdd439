/*
 * Holds a value and a label; its text form is the label in single quotes, such as 'abc', and a
 * null label prints as 'null'.
 */
package com.weltelix.kangzhiskindoctor.fragment;

final class ListItem {
    final RaiseQuestionBaiduResultFragment owner;
    String value, label;

    ListItem(RaiseQuestionBaiduResultFragment raisequestionbaiduresultfragment) {
        owner = raisequestionbaiduresultfragment;
    }

    public final String toString() {
        return (new StringBuilder("'")).append(label).append("'").toString();
    }
}
