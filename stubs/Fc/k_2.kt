// Stand-in for an R8-named class of a library not in the tree (not served here): the target that
// SwitchLambda kind 16 looks for among the items' a.
package Fc

interface k_2
