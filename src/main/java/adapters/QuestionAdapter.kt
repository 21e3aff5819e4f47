package adapters

import android.content.Context
import android.widget.ArrayAdapter

/**
 * The security questions offered in SecurityQuestionScreen's dropdown.
 */
class QuestionAdapter(context: Context, questions: List<String>) :
    ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, questions)
