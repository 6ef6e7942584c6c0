/*
 * Maps makeup command names to the parameter keys they accept. QueryFunc checks a command against
 * CommandList.makeupList and returns the value, R, G and B keys from MakeupValueList, or null if
 * the command is not listed.
 */
package com.ss.android.vesdk.utils

class CommandUtil {

    object QueryFunc {
        fun getValueList(command: String): List<String>? {
            // The match is exact and case-sensitive. makeupList is a var, so reassigning it
            // changes which commands match.
            return if (CommandList.makeupList.contains(command)){
                listOf(MakeupValueList.VAULE, MakeupValueList.R, MakeupValueList.G, MakeupValueList.B)
            } else {
                null
            }
        }
    }

    object CommandList {
        var makeupList = arrayOf(
            "XTMakeupAll"
            , "XTMakeupEyePart"
            , "XTMakeupEyeLash"
            , "XTMakeupEyeLine"
            , "XTMakeupEyeMazing"
            , "XTMakeupEyeLid"
            , "XTMakeupBlusher"
            , "XTMakeupEyeBrow"
            , "XTMakeupFacial"
            , "XTMakeupFacialHighlight"
            , "XTMakeupFacialShadow"
            , "XTMakeupLips"
            , "XTMakeupPupil"
        )
    }

    object MakeupValueList {
        const val VAULE = "value"
        const val R = "R"
        const val G = "G"
        const val B = "B"
    }
}
