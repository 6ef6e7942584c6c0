/*
 * Gson-mapped question entry: the question text, a numeric id and type, a list of choice strings
 * and an is_require flag.
 */
package cn.lorriren.network.data;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class NEvaluatePage {
    @SerializedName("question")
    public String question;

    @SerializedName("question_id")
    public int question_id;

    @SerializedName("question_type")
    public int question_type;

    /**
     * choice stays null when the JSON has no "choice" key.
     */
    @SerializedName("choice")
    public List<String> choice;

    @SerializedName("is_require")
    public boolean is_require;


}
