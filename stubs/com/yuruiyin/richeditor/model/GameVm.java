// Stands in for com.yuruiyin.richeditor.model.GameVm (rich editor library, not served): marks a game block.
package com.yuruiyin.richeditor.model;

public class GameVm {
}
