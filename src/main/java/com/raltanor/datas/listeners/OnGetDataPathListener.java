/*
 * Specialises OnGetDataListener so that OnSuccess receives a String.
 */
package com.raltanor.datas.listeners;

public interface OnGetDataPathListener extends OnGetDataListener<String> {
}
