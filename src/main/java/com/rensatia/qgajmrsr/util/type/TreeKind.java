/*
 * Three numbered variants of the big tree.
 */
package com.rensatia.qgajmrsr.util.type;

public enum TreeKind {
	BigTree_1, BigTree_2, BigTree_3
}
