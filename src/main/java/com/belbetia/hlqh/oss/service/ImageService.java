package com.belbetia.hlqh.oss.service;

/**
 * The picture-processing side of the object store. PostActivity declares a field of this type
 * but never makes one, so it has no members.
 */
public class ImageService {
}
