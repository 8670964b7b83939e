/*
 * Stand-in for the ibbhub album library's adapter (not served by Maven Central): it hands on to
 * the served adapterdelegates4 ListDelegationAdapter, which holds delegatesManager and setItems.
 */
package com.ibbhub.adapterdelegate;

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;

public class IbbListDelegateAdapter<T extends java.util.List<?>> extends ListDelegationAdapter<T> {
}
