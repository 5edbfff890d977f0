// Stand-in for the host framework's cipher key types.
package com.zeus.core.impl;

public enum KeyType {
    TYPE_C
}
