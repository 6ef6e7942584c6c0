/*
 * Extends NGenericResponse2 with a List of NStory and NPagination as its type arguments.
 */
package cn.lorriren.network.entity

class NGetStoriesResponse
    : NGenericResponse2<List<NStory>, NPagination>()
