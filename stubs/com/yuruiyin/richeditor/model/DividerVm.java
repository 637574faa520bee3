// Stands in for com.yuruiyin.richeditor.model.DividerVm (rich editor library, not served): marks a divider block.
package com.yuruiyin.richeditor.model;

public class DividerVm {
}
