package com.example.upcoming.model.adapter;

/**
 * Named only as the type of EventDetailsActivity's biaoqianAdapter field, which is never assigned
 * or read; the details screen picks labels with SlabelsAdapter, so nothing here is called.
 */
public class AddEditLabelAdpter {
}
