/*
 * Class with no fields or body, so decoding JSON into it keeps none of the values.
 */
package cn.lorriren.network.entity

class NSettings
